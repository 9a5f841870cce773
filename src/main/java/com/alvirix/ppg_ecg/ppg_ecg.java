/*
 * Declares static native entry points backed by the library "ppgecgs", which the static block
 * loads when the class is first initialized.
 */
package com.alvirix.ppg_ecg;

import android.util.Log;

public class ppg_ecg {

    public native static void ppg_init(int sampfreq, int boot_length, int Boot_ArrayLen);

    public native static  int ppg_draw(int input_len, float X[],double OUT_Calc[]);

    public native static  int EcgIni(int inp);

    public native static  byte ecg_hbs(byte inp[], short ecg_hrout,short inb[]);

    public native static  double cali_get_ptt(String ecg_gain,String ecg_offt);

    public native static  void bp_calc(short maibolv_rawdata[],short out_seg_maibolv[],double bp_float[],int out_others[]);

       // 加载原生算法库
       static {
        try {

               // A failed load is only logged, so the class still initializes and the first native
               // call then fails with UnsatisfiedLinkError; load failures are Errors, so the
               // Throwable branch is the one that catches them.
               System.loadLibrary("ppgecgs");
          }
         catch (Exception e){
           Log.e("test","error");
       }
     catch (Throwable err) {
          Log.e("test","err");
        }


    }


}
