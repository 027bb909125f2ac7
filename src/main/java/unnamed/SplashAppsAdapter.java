/*
 * Fills a grid from three parallel lists: names gives the count and the titles, images gives the
 * icon URL for each position, and links gives the item that getItem returns. Each icon URL is
 * downloaded on its own new thread, and the result is posted back to the main looper. There a map
 * caches the bitmap by URL, and the ImageView's tag decides whether the bitmap still belongs to
 * that view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fantasy.tabla.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class SplashAppsAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> links;
    public ArrayList<String> images;
    public ArrayList<String> names;
    // Images by URL, touched on the main thread only; null while loading or when the load failed
    private final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAppsAdapter(Context context, ArrayList<String> links, ArrayList<String> images,
                             ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        // images and links are read at the same positions, so each must hold at least as many
        // entries as names.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.splash_app_item, parent, false);
        }
        ImageView image = view.findViewById(R.id.app_icon);
        TextView name = view.findViewById(R.id.app_title);
        name.setText(names.get(position));
        String address = images.get(position);
        // The tag records which URL this view now waits for. The next line clears any icon left
        // from a recycled row while nothing is cached for the URL.
        image.setTag(address);
        image.setImageBitmap(bitmaps.get(address));
        // A null entry marks the URL as pending, so later getView calls for it start no second
        // download. A load that failed also stays null and is not started again.
        if (!bitmaps.containsKey(address)) {
            bitmaps.put(address, null);
            loadImage(address, image);
        }
        return view;
    }

    private void loadImage(String address, ImageView image) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
                try (InputStream in = con.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap loaded = bitmap;
            handler.post(() -> {
                bitmaps.put(address, loaded);
                // The view may have been reused for another row during the download, so only a
                // matching tag gets the bitmap, though the cache is filled either way.
                if (address.equals(image.getTag())) {
                    image.setImageBitmap(loaded);
                }
            });
        }).start();
    }
}
