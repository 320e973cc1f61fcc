/*
 * Pairs a parsed token with the string index where parsing stopped.
 */
package com.dorbedor.db;

final class ParsedToken
{
    public ParsedToken(int index, String token)
    {
        this.index = index;
        this.token = token;
    }
    int index;
    String token;
}
