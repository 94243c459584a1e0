/*
 * Lists plain titles from either posts or stores, with one text view per row. The constructor
 * decides which list is used: the posts constructor leaves stores null, and the stores constructor
 * leaves posts null. Every method then branches on posts being null to pick the active list.
 */
package br.com.talrelix.talrelix.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.talrelix.talrelix.Models.Post;
import br.com.talrelix.talrelix.Models.Store;
import br.com.talrelix.talrelix.R;

import java.util.List;

public class FinaAdapter extends BaseAdapter {

    private List<Post> posts;
    private List<Store> stores;
    private Context context;
    private static LayoutInflater inflater=null;


    public FinaAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
        inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The parameter order is swapped relative to the posts constructor because List<Post> and
     * List<Store> erase to the same type. Two constructors with the same order would not compile.
     */
    public FinaAdapter( List<Store> stores, Context context) {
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

        final View vi;
        // The title is overwritten on every bind, so a recycled row never shows a stale title.
        vi = (convertView == null) ? inflater.inflate(R.layout.fina_adapter, null) : convertView;
        try {
            TextView texto = (TextView) vi.findViewById(R.id.title_fina);
            String strTitle;

            if(this.posts == null){
                Store store = this.stores.get(position);
                strTitle = store.getName();
            }else{
                Post post = this.posts.get(position);
                strTitle = post.getTitle();
            }

            texto.setText(strTitle);

        } catch (Exception e) {
            Log.e("Erro ao carregar",e.getMessage());
        }
        return vi;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        // Returns a Post or a Store depending on which constructor built the adapter, so callers
        // must cast to match.
        return this.posts == null ? this.stores.get(i) : this.posts.get(i);
    }
}
