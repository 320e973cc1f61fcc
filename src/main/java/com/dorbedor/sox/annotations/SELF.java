/*
 * Empty interface that Form uses as the default class of its value member.
 */
package com.dorbedor.sox.annotations;

public interface SELF {

}
