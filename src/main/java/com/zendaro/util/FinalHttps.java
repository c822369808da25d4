/*
 * Subclasses FinalHttp; the constructor runs the base setup, then creates and loads a default-type
 * key store, printing and swallowing any exception.
 */
package com.zendaro.util;

import java.security.KeyStore;

import net.tsz.afinal.FinalHttp;

public class FinalHttps extends FinalHttp {

    public FinalHttps() {
        super();
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());//得到密钥库
            keyStore.load(null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
