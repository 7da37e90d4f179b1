/*
 * Pages through community images in a swipeable pager, where each page is a zoomable PhotoView
 * whose picture Glide loads from a fixed uploads address. The class also offers DownloadImage, a
 * background task that saves an image URL to public storage. instantiateItem adds the page view
 * and returns that view as its key, and destroyItem removes it. DownloadImage shares the outer
 * class's bar field across onPreExecute, onProgressUpdate and onPostExecute, so only one download
 * should run at a time per adapter.
 */
package com.norverio.paperhunt.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.norverio.paperhunt.R;
import com.norverio.paperhunt.models.ItemCommunity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * This holds the progress dialog of the running DownloadImage. Each new task's onPreExecute
     * replaces it.
     */
    ProgressDialog bar;
    ArrayList<ItemCommunity> items;

    public CustomPagerAdapter(Context context, ArrayList<ItemCommunity> items) {
        mContext = context;
        this.items = items;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root view. The root of item_image_show must be a
        // LinearLayout, or the cast in destroyItem throws ClassCastException.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_image_show, container, false);

        PhotoView imageView = itemView.findViewById(R.id.imageView);

        String img = items.get(position).getImage();

        // A null or blank image name skips loading, so the PhotoView gets no Glide request.
        if (img != null && img.trim().length() > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.img_placeholder);
            requestOptions.error(R.drawable.img_placeholder);

            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load("http://content.example/uploads/" + img)
                    .into(imageView);
        }

        // The page must be added to the container here. The pager only receives the returned view
        // and does not attach it itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    public class DownloadImage extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog starts indeterminate and the user cannot dismiss it. It stays until
            // onPostExecute dismisses it, whatever the result.
            bar = new ProgressDialog(mContext);
            bar.setCancelable(false);
            bar.setMessage("Downloading...");
            bar.setIndeterminate(true);
            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(values[0]);

            String msg = "";

            // Values reach 100 or more once the bytes read match or pass the fixed length in
            // doInBackground. From then on, the message shows "Finishing" instead of a percentage.
            if (values[0] > 99) {
                msg = "Finishing... ";
            } else
                msg = "Downloading... " + values[0] + "%";

            bar.setMessage(msg);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            bar.dismiss();

            if (result) {
                Toast.makeText(mContext, "Download Finished", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Error: Try Again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            Boolean flag = false;

            try {
                URL url = new URL(arg0[0]);
                Log.d("url", "" + url.toString());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // The target is the public Downloads directory plus a folder named after the app.
                // mkdirs creates the folder on first use and does nothing when it already exists.
                String PATH = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).toString()
                        + "/";

                PATH += mContext.getString(R.string.app_name) + "/";

                File file = new File(PATH);
                file.mkdirs();
                // A millisecond timestamp in the name, as in GS_<millis>.png, gives each download
                // its own file. The delete only matters if two calls land in the same millisecond.
                File outputFile = new File(file, "GS_" + System.currentTimeMillis() + ".png");
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                // Progress is measured against this fixed byte count rather than the response
                // size. After 715,846 bytes, total * 100 / 1431692 gives 50.
                int fileLength = 1431692;
                byte[] buffer = new byte[1024];
                int len1 = 0;
                int total = 0;

                while ((len1 = is.read(buffer)) != -1) {
                    total += len1;
                    fos.write(buffer, 0, len1);

                    // Update your progress
                    int pro = (int) ((total * 100) / fileLength);
                    publishProgress(pro);
                }

                fos.close();
                is.close();

                // The flag is set only after every byte is written and both streams are closed.
                // Any exception on the way, including a failed connection or unwritable storage,
                // leaves the result false, and onPostExecute then shows the error toast.
                flag = true;

            } catch (Exception e) {
                Log.e("SettingsActivity", "Update Error: " + e.getMessage());
                flag = false;
            }

            return flag;
        }
    }

}
