package com.prilatec.sdk.interstitial;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

/**
 * InterstitialListener event.<br>
 * @~korean 전면광고 이벤트 리스너입니다<br>
 * __Event__<br>
 * onLoadAd, onLoadFailAd, onShowAd, onShowFailAd, onClickAd, onCloseAd
 */
public abstract class InterstitialListener {

    /**
     * InterstitialListener event.<br>
     * @~korean 광고정보를 받았을때 발생되는 이벤트 입니다<br>
     * @param adinfo : @~korean 광고 정보 객체</br>
     * @~korean       @~korean adinfo.toString() 을 통해 광고상태를 확인해 보실 수 있습니다.</br>
     */
    public void onLoadAd(@NonNull BMAdInfo adinfo) {
    }

    /**
     * InterstitialListener event.<br>
     * @~korean 광고정보를 받는중 에러가 발생되었을때 발생되는 이벤트 입니다.<br>
     * @param adError : @~korean 실패 원인을 담은 객체</br>
     * @~korean       @~korean adError.getMessage()를 통해 에러 내용을 확인해 보실 수 있습니다.</br>
     */
    public void onLoadFailAd(@NonNull BMAdError adError) {
    }

    /**
     * InterstitialListener event.<br>
     * @~korean 전면광고가 사용자에게 보여졌을때 발생되는 이벤트 입니다.<br>
     */
    public void onShowAd(@NonNull BMAdInfo adinfo) {
    }

    /**
     * InterstitialListener event.<br>
     * @~korean 전면광고가 사용자에게 보여지는 중 실패하였을때 발생되는 이벤트 입니다.<br>
     */
    public void onShowFailAd(@NonNull BMAdError adError, @NonNull BMAdInfo adinfo) {
    }

    /**
     * InterstitialListener event.<br>
     * @~korean 전면광고가 클릭되었을 때 발생되는 이벤트 입니다.<br>
     */
    public void onClickAd(@NonNull BMAdInfo adinfo) {
    }

    /**
     * InterstitialListener event.<br>
     * @~korean 전면광고가 종료되었을때 발생되는 이벤트 입니다.<br>
     */
    public void onCloseAd(@NonNull BMAdInfo adinfo) {
    }

}
