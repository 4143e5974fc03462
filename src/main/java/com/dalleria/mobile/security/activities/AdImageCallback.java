package com.dalleria.mobile.security.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.google.android.gms.stats.R;
import com.dalleria.mobile.security.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AdImageCallback implements Callback<ResponseBody> {
   final MainActivity activity;
   final String fileName;

   AdImageCallback(MainActivity activity, String fileName) {
      this.activity = activity;
      this.fileName = fileName;
   }

   @Override
   public void onResponse(Call<okhttp3.ResponseBody> call, Response<ResponseBody> response) {
      try {
         InputStream io = response.body().byteStream();
         Bitmap bitmap = BitmapFactory.decodeStream(io);
         io.close();

         File file = new File(StoragePaths.RMS_AD_DIR);
         if (!file.exists()) {
            file.mkdir();
         }

         File file2 = new File(StoragePaths.RMS_AD_DIR + R.k("") + fileName);
         try {
            file2.createNewFile();
            FileOutputStream fos = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            Glide.with(activity.getApplicationContext()).load(new File(StoragePaths.RMS_AD_DIR + com.google.firebase.R.k("") + fileName)).into(activity.closePopupIv);
         } catch (IOException e) {
            e.printStackTrace();
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }
   }

   @Override
   public void onFailure(Call<ResponseBody> call, Throwable t) {

   }
}
