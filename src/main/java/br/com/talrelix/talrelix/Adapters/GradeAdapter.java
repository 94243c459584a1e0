/*
 * Builds grid cells for either posts or stores, each showing a title, an optional publication date
 * formatted by DataExtenso, and an image. As in the title-only adapter, the constructor decides
 * which list is used and every method branches on posts being null. Images are fetched off the
 * main thread by a new AsyncTask on each bind. The task is stored as the ImageView's tag and only
 * updates the view if that tag still points at it when it finishes. Without an image URL, or after
 * a failed download, the app logo is shown.
 */
package br.com.talrelix.talrelix.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.Store;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.DataExtenso;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class GradeAdapter extends BaseAdapter {
    private List<Post> posts;
    private List<Store> stores;

    private Context context;
    private static LayoutInflater inflater=null;


    public GradeAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The parameter order is swapped relative to the posts constructor because both lists erase to
     * the same List type.
     */
    public GradeAdapter( List<Store> stores, Context context) {
        this.context = context;
        this.stores = stores;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.posts == null ? this.stores.size() :this.posts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // The widgets are looked up outside the try so the catch block can still reset the bar and
        // the image.
        vi = (convertView == null) ? inflater.inflate(R.layout.grade_adapter, null) : convertView;

            ImageView img;
            ProgressBar bar;
            TextView title;
            TextView published;

            img = (ImageView) vi.findViewById(R.id.img_grade);
            bar = (ProgressBar) vi.findViewById(R.id.loading_bar_grade);
            title = (TextView) vi.findViewById(R.id.grade_text);
            published = (TextView) vi.findViewById(R.id.grade_puplished);
        try {
            String strPublished = null;
            String strImage;
            String strTitle;

            // FIT_CENTER scales the whole image into the cell without cropping and keeps its
            // aspect ratio.
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);

            if(this.posts == null){
                Store store = this.stores.get(position);
                // strPublished stays null when there is no date, which hides the date line below.
                if (store.getDate() != null) {
                    strPublished = DataExtenso.getDataPorExtenso(store.getDate());
                }
                strTitle = store.getName();
                strImage = store.getMainImage();
            }else{
                Post post = this.posts.get(position);
                if (post.getPublished() != null){
                    strPublished = DataExtenso.getDataPorExtenso(post.getPublished());
                }
                strTitle = post.getTitle();
                strImage = post.getMainImage();
            }

            title.setText(strTitle);

            // When there is no date the line is set INVISIBLE rather than GONE, so it keeps its
            // space and cells keep the same layout.
            if (strPublished != null) {
                published.setText("Publicado: " + strPublished);
                published.setVisibility(View.VISIBLE);
            }
            else
                published.setVisibility(View.INVISIBLE);



            if(strImage != null) {

                // A new download starts on every bind. It writes into this row's ImageView and
                // ProgressBar when it finishes, unless the row was bound again in the meantime.
                DownloadImageTask downloadImageTask = new DownloadImageTask(img, bar, context);
                // The tag makes this task the only one allowed to update the view. An earlier task
                // for the same cell sees a different tag and discards its result.
                img.setTag(downloadImageTask);

                downloadImageTask.execute(strImage);
            }
            else
            {
                // Clearing the tag makes any download still running for this cell discard its
                // result when it finishes.
                img.setTag(null);
                // The getDrawable overload that takes a theme exists from API 21 on, so older
                // devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    img.setImageDrawable(context.getResources().getDrawable(R.drawable.logo, null));
                } else {

                    img.setImageDrawable(context.getResources().getDrawable(R.drawable.logo));
                }

                bar.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
            }



        } catch (Exception e) {
            Log.e("Erro ao carregar",e.getMessage());

            bar.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        }
        return vi;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return this.posts == null ? this.stores.get(i) : this.posts.get(i);
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        ProgressBar progressBar;
        Context cx;

        public DownloadImageTask(ImageView bmImage, ProgressBar progressBar, Context cx) {
            this.bmImage = bmImage;
            this.progressBar = progressBar;
            this.cx = cx;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                // A failure to open or read the stream leaves bitmap null, and an undecodable
                // stream also yields null. onPostExecute turns null into the logo.
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (bmImage.getTag() != this) {
                return; // the recycled row now shows another item
            }
            if (result == null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    bmImage.setImageDrawable(cx.getResources().getDrawable(R.drawable.logo, null));
                } else {

                    bmImage.setImageDrawable(cx.getResources().getDrawable(R.drawable.logo));
                }
            } else {
                bmImage.setImageBitmap(result);
            }
            progressBar.setVisibility(View.GONE);
            bmImage.setVisibility(View.VISIBLE);
        }

        /**
         * Runs instead of onPostExecute when the task is cancelled. It only restores visibility
         * and leaves the current image unchanged.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            progressBar.setVisibility(View.GONE);
            bmImage.setVisibility(View.VISIBLE);
        }
    }
}
