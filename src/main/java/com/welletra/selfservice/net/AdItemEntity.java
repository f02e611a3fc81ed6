/*
 * Plain data holder for one ad: image, type, activity and redirect URL as strings, with a getter
 * and setter for each. The fields are also public, so callers may read or write them directly.
 */
package com.welletra.selfservice.net;

public class AdItemEntity {
    public String adPic;
    public String adType;
    public String adActivity;
    public String redirectUrl;

    public String getAdPic() {
        return adPic;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdActivity() {
        return adActivity;
    }

    public void setAdActivity(String adActivity) {
        this.adActivity = adActivity;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
