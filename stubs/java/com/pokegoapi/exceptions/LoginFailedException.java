// Stands in for the game client library's login failure.
package com.pokegoapi.exceptions;

public class LoginFailedException extends Exception {
    public LoginFailedException(String message) {
        super(message);
    }
}
