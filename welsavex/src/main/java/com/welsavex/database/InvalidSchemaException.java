package com.welsavex.database;

/**
 * Exception when DB schemas don't match.
 */
public class InvalidSchemaException extends Exception {

}
