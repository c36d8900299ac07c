/*
 * Immutable pair of a key string and a secret string, both set once by the constructor.
 */
package com.telreza.network.crypt.oauth;

/**
 * OAuth密钥
 */
public class OAuthSecret {
    private final String key;
    private final String secret;

    public OAuthSecret(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
