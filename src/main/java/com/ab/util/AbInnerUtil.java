/*
 * Maps a class to the class whose canonical name adds a trailing underscore, loading it by name; a
 * class whose name already ends in an underscore is returned unchanged.
 */
package com.ab.util;

public class AbInnerUtil {
    public static Class parse(Class clazz) {
        Class inst = null;
        if(clazz == null){
            inst = null;
        }else{
            String cs = clazz.getCanonicalName();
            if(!cs.endsWith("_")){
                cs = cs+"_";
                try {
                    inst = Class.forName(cs);
                } catch (ClassNotFoundException e) {
                    new RuntimeException("Cannot find class for"+cs,e);
                    // A failed lookup yields null, as does a null input.
                    inst = null;
                }
            }else{
                inst = clazz;
            }
        }
        return inst;
    }
}
