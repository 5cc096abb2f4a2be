/*
 * Reads the signing certificate of one fixed installed package and prints its version code, the
 * first signature's hash in decimal and hex, and its character form to standard output; a private
 * helper turns bytes into lowercase hex.
 */
package com.ab.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class ASignatureUtil {
    /**
     * Each byte yields two chars, high nibble first, so {0x1F, 0xA0, 0x05} becomes "1fa005";
     * masking with 0xf keeps sign extension of negative bytes out of each digit.
     */
    private static char[] toChars(byte[] sig) {
        final int N = sig.length;
        final int N2 = N*2;
        char[] text = new char[N2];
        for (int j=0; j<N; j++) {
            byte v = sig[j];
            int d = (v>>4)&0xf;
            text[j*2] = (char)(d >= 10 ? ('a' + d - 10) : ('0' + d));
            d = v&0xf;
            text[j*2+1] = (char)(d >= 10 ? ('a' + d - 10) : ('0' + d));
        }
        return text;
    }

    public static void signature(Context context){
        try {
            PackageInfo pis = context.getPackageManager().getPackageInfo("com.elsw.android.cmbcmbs",
                            PackageManager.GET_SIGNATURES);
            Signature[] sigs = pis.signatures;
            System.out.println("version code=" + pis.versionCode);
            System.out.println(sigs[0].hashCode() + " / 0x" + Integer.toHexString(sigs[0].hashCode()));
            String sig = new String(sigs[0].toChars());
            System.out.println("to Char " + sig.length() + " length: " + sig);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }
}
