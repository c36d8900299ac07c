/*
 * Holds the OAuthSecret it is constructed with; it has no other state or methods.
 */
package com.telreza.network.crypt.oauth;

/**
 * OAuth消息加解密
 */
public class OAuthMsgCrypt {
    private final OAuthSecret secret;

    public OAuthMsgCrypt(OAuthSecret secret) {
        this.secret = secret;
    }
}
