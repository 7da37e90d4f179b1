/*
 * Holds two fixed payment configurations, one for testing and one for live use, each giving a
 * debug flag, merchant key and ID, salt, and success and failure callback URLs. Callers choose a
 * constant and read its values through the abstract accessors. Adding a setting means declaring
 * one more abstract method and overriding it in both constants.
 */
package com.norverio.paperhunt.payumoney;

public enum AppEnvironment {
    //TEST ENVIROMENT
    SANDBOX {
        @Override public boolean debug()        { return true; }
        @Override public String merchant_Key()  { return "YOUR_SANDBOX_MERCHANT_KEY"; }
        @Override public String merchant_ID()         { return "YOUR_SANDBOX_MERCHANT_ID"; }
        @Override public String salt()          { return "YOUR_SANDBOX_SALT"; }
        // Both constants return the same success and failure URLs, so only the debug flag and the
        // merchant credentials differ between them.
        @Override public String surl()          { return "http://api.example/webservices/payu_srul.php"; }
        @Override public String furl()          { return "http://api.example/webservices/payu_frul.php"; }
    },

    //LIVE ENVIRONMENT
    PRODUCTION {
        @Override public boolean debug()        { return false; }
        @Override public String merchant_Key()  { return "YOUR_PRODUCTION_MERCHANT_KEY"; }
        @Override public String merchant_ID()         { return "YOUR_PRODUCTION_MERCHANT_ID"; }
        @Override public String salt()          { return "YOUR_PRODUCTION_SALT"; }
        @Override public String surl()          { return "http://api.example/webservices/payu_srul.php"; }
        @Override public String furl()          { return "http://api.example/webservices/payu_frul.php"; }
    };

    /**
     * Every accessor is abstract, so any new constant must override all six or the enum will not
     * compile.
     */
    public abstract boolean debug();
    public abstract String merchant_Key();
    public abstract String merchant_ID();
    public abstract String salt();
    public abstract String surl();
    public abstract String furl();
}
