/*
 * Builds one page per OrderData for the looping pager provided by LoopPagerAdapter. Each page is
 * inflated fresh and styled by the order's status code. Its text joins the order name and a status
 * label through StringValidator.setBoldText. Each page is also wired to an
 * OrderDeliveryClickListener that carries that page's data. The status image is shown through a
 * Fresco controller with auto-play on, so animated drawables start by themselves.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.OrderData;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class OrderDeliveryAdapter extends LoopPagerAdapter {
    public OrderDeliveryAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected View createItemView(int i, Object viewData, View.OnClickListener onClickListener) {
        // Null data produces no page view.
        if (viewData == null)
            return null;
        
        OrderData data = (OrderData)viewData;
        // Inflated without a parent view, directly from the context's layout inflater service.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_my_oder_delivery, null);
        
        LinearLayout layout = v.findViewById(R.id.l_lay_root);
        FrescoImageView imageDeviveryStatus = v.findViewById(R.id.image_delivery_status);
        TextView textDeviveryStatus = v.findViewById(R.id.text_delivery_status);

        ImageRequest imageRequest = null;
        String status = "";
        // Each of the four listed status codes picks its own background color, drawable and status
        // string. Any other code leaves the background unchanged, the status empty and no image
        // request, so the image view gets no controller.
        switch(data.getV_statuscd()) {
            case "0002":
                layout.setBackgroundColor(context.getResources().getColor(R.color.color_ffecf0));
                imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.card).build();
                status = context.getResources().getString(R.string.str_order_status_0002);
                break;
            case "0003":
                layout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffd9));
                imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.box).build();
                status = context.getResources().getString(R.string.str_order_status_0003);
                break;
            case "0004":
                layout.setBackgroundColor(context.getResources().getColor(R.color.color_ecf6ff));
                imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.delivery).build();
                status = context.getResources().getString(R.string.str_order_status_0004);
                break;
            case "0005":
                layout.setBackgroundColor(context.getResources().getColor(R.color.color_e7faea));
                imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.review).build();
                status = context.getResources().getString(R.string.str_order_status_0005);
                break;
        }
        StringValidator.getInstance().setBoldText(textDeviveryStatus, data.getV_ordernm(), status);
        if (imageRequest != null) {
            // The controller is built from a URI, so the resource-based request serves only to
            // supply its source URI.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imageRequest.getSourceUri())
                    .setAutoPlayAnimations(true)
                    .build();
            imageDeviveryStatus.setController(controller);
        }

        // A new listener per page binds this adapter and the page's data, because the handler
        // reads the adapter's context to navigate.
        layout.setOnClickListener(new OrderDeliveryClickListener(this, data));

        return v;
    }
}
