/*
 * Holds an app id and three ad unit ids, all set together by the constructor; afterwards only the
 * app id and the plain ad unit can be changed.
 */
package com.norverio.paperhunt.models;

public class ItemAdUnit {

    private String AppId;
    private String AdUnit;
    private String AdUnitInterstetial;

    public ItemAdUnit(String appId, String adUnit, String adUnitInterstetial, String adUnitRewarded) {
        AppId = appId;
        AdUnit = adUnit;
        AdUnitInterstetial = adUnitInterstetial;
        AdUnitRewarded = adUnitRewarded;
    }

    /**
     * Declared after the constructor but still an ordinary instance field, which the constructor
     * assigns like the other three.
     */
    private String AdUnitRewarded;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAdUnit() {
        return AdUnit;
    }

    public void setAdUnit(String adUnit) {
        AdUnit = adUnit;
    }

    public String getAdUnitInterstetial() {
        return AdUnitInterstetial;
    }

    public String getAdUnitRewarded() {
        return AdUnitRewarded;
    }
}
