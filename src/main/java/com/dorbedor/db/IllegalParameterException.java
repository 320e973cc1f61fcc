package com.dorbedor.db;

import java.sql.SQLException;

/**
 * This exception will be thrown when an illegal parameter attempts to be binded
 * in the parameter lists.
 **/
public class IllegalParameterException extends SQLException {
}
