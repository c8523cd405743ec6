/*
 * Shows shortcut tiles with an icon and label from a list fixed at construction; tapping a tile
 * that has a URL opens it in the web screen and sends a tag event with the adapter's event code
 * and the tile text.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.data.ShortcutsData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

import java.util.List;

public class ShortcutsAdapter extends RecyclerView.Adapter<ShortcutsAdapter.ShortcutViewHolder>
{
    private Context context = null;
    private List<ShortcutsData> shortcuts = null;
    /**
     * Sent with every tag event, so each adapter instance tags clicks under its own code.
     */
    private final int eventCode;

    public ShortcutsAdapter(Context context, List<ShortcutsData> shortcuts, int eventCode)
    {
        this.context = context;
        this.shortcuts = shortcuts;
        this.eventCode = eventCode;
    }

    @Override
    public int getItemCount()
    {
        // The list given to the constructor is used as is, so it must not be null.
        return shortcuts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShortcutViewHolder holder, int position)
    {
        // A failed load shows the fail_image_1_1 drawable.
        ImageLoader.with().load(shortcuts.get(position).getV_img_url())
                .setFailureImage(R.drawable.fail_image_1_1).showImage(holder.iconImage);

        if (!TextUtils.isEmpty(shortcuts.get(position).getV_text()))
        {
            holder.nameText.setText(shortcuts.get(position).getV_text());
        }

        // A click listener is set only for rows with a URL. Rows without one have the listener
        // cleared.
        if (!TextUtils.isEmpty(shortcuts.get(position).getV_url()))
        {
            holder.rootLayout.setOnClickListener(v ->
            {
                // Casting the context to Activity requires the adapter to be built with an
                // Activity context; the URL and text are read again at click time using the
                // position captured at bind.
                WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, shortcuts.get(position).getV_url(), shortcuts.get(position).getV_text());

                // Tagging runs after navigation and its exceptions are logged, so a tagging
                // failure cannot stop the screen opening or crash the click.
                try
                {
                    AmoreTagger.getInstance().sendEventEtc(eventCode, shortcuts.get(position).getV_text());
                } catch (Exception e)
                {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Acme sendEventEtc Error\t"));
                }
            });
        }
        else
        {
            holder.rootLayout.setOnClickListener(null);
        }
    }

    @Override
    public ShortcutsAdapter.ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with no parent, so layout params from the item root are not applied by the
        // inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_gi0006, null);
        return new ShortcutViewHolder(view);
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    public class ShortcutViewHolder extends RecyclerView.ViewHolder
    {
        protected LinearLayout rootLayout;
        protected TextView nameText;
        protected FrescoImageView iconImage;

        public ShortcutViewHolder(View itemView)
        {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rl_root_layout);
            nameText = (TextView) itemView.findViewById(R.id.name_text_view);
            iconImage = (FrescoImageView) itemView.findViewById(R.id.icon_image_view);
        }
    }
}
