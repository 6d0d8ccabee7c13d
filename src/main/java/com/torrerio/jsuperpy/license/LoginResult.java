/*
 * Immutable pair of a numeric result code and a message: code 0 with "OK" marks success, and -1
 * with "NoLicense" marks no license.
 */
package com.torrerio.jsuperpy.license;

public final class LoginResult {
    private final int m_code;
    private final String m_message;

    LoginResult(int code,String message){
        m_code = code;
        m_message = message;
    }

    public int code(){
        return m_code;
    }

    public String message(){
        return m_message;
    }

    public static LoginResult OK(){
        return new LoginResult(0,"OK");
    }

    public static LoginResult NoLicense(){
        return new LoginResult(-1,"NoLicense");
    }
}
