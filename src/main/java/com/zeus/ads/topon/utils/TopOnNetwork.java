/*
 * Pairs each numeric network firm id with the short name that getNetWorkName returns for it,
 * matched by the shared suffix. The CODE values serve as switch case labels, so they must stay
 * compile-time constants.
 */
package com.zeus.ads.topon.utils;

import com.zeus.ads.topon.custom.taptap.TapADN;

public interface TopOnNetwork {

    int CODE_MINTEGRAL = 6;
    int CODE_GDT = 8;
    int CODE_VUNGLE = 13;
    int CODE_TT = 15;
    int CODE_ONEWAY = 17;
    int CODE_KS = 28;
    int CODE_SIGMOB = 29;
    int CODE_GROMORE = 46;
    int CODE_KLEIN = 51;
    int CODE_TAPADN = 100705;

    String NAME_MINTEGRAL = "mintegral";
    String NAME_GDT = "ylh";
    String NAME_VUNGLE = "vungle";
    String NAME_TT = "csj";
    String NAME_ONEWAY = "oneway";
    String NAME_KS = "ks";
    String NAME_SIGMOB = "sigmob";
    String NAME_GROMORE = "gromore";
    String NAME_KLEIN = "klein";
    /**
     * Unlike the other names, this one is computed by a method call when the interface is
     * initialized, not written as a literal.
     */
    String NAME_TAPADN = TapADN.getNetworkName();
}
