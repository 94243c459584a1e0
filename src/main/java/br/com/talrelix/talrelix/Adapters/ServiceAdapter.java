/*
 * Shows a list of services, each row with the service name and an image. Loading the image is
 * delegated to the ImageLoader from getInstance, which is handed the URL, the row's image view and
 * its progress bar. Rows are recycled, so each bind overwrites the title and passes the current
 * views to the loader again.
 */
package br.com.talrelix.talrelix.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.talrelix.talrelix.Models.Services;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.ImageLoader;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private List<Services> data;
    private Context context;
    private static LayoutInflater inflater=null;

    public ServiceAdapter(Context context, List<Services> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // A recycled row keeps its previous widgets, and the title and image are set again below.
        vi = (convertView == null) ? inflater.inflate(R.layout.service_adapter, null) : convertView;

        ImageView img;
        ProgressBar bar;
        TextView titulo;

        // The widgets are looked up before the try so the catch block can reset the bar and the
        // image.
        img = (ImageView) vi.findViewById(R.id.img_service);
        bar = (ProgressBar) vi.findViewById(R.id.loading_bar_service);
        titulo = (TextView) vi.findViewById(R.id.titulo_service);
        try {

            Services item = this.data.get(position);
            titulo.setText(item.getName());

            String image = item.getImage();

            // getInstance is called on every bind rather than being kept in a field.
            ImageLoader imageLoader = ImageLoader.getInstance(context);
            imageLoader.DisplayImage(image, img, bar);

        } catch (Exception e) {
            // If binding fails, the bar is hidden and the image view shown, so the row is not left
            // in a loading state.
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
        return this.data.get(i);
    }
}
