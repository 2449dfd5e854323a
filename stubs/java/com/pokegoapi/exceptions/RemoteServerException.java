// Stands in for the game client library's server failure.
package com.pokegoapi.exceptions;

public class RemoteServerException extends Exception {
    public RemoteServerException(String message) {
        super(message);
    }
}
