/*
 * Converts a tracking JSON object into a GADataModel by hand, reading text fields as strings and
 * maps through the Gson context. The ecommerce block is read only for events of type "E", and the
 * action string picks which Ecommerce subclass to build. Any failure is logged and becomes a null
 * result, which HybridParser passes back to its caller.
 */
package com.elvelia.and.base.tracker.parser;

import android.text.TextUtils;
import android.util.Log;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceAddToCart;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceCheckout;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceProductDetail;
import com.elvelia.and.base.tracker.model.ecommerce.EcommercePurchase;
import com.elvelia.and.base.tracker.model.ecommerce.EcommerceSearchResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

public class GADataModelDeserializer implements JsonDeserializer<GADataModel> {

    // Objects go through the Gson context; primitives are read directly, other types give null.
    private <T> T getAttributeValue(JsonDeserializationContext context, String key, boolean isObject, JsonObject json , Class<T> classOfT){

        // Stays null when the key is missing or when classOfT is not one of the five handled
        // wrappers.
        T attrVal = null;

        if(json.has(key)){
            if(isObject){
                attrVal = context.deserialize(json.get(key), classOfT);
            }else {
                // Classes are compared exactly, so primitive types such as long.class fall through
                // and give null. A value that cannot be read as the requested type throws, and the
                // catch in deserialize then drops the whole model.
                if(String.class==classOfT){
                    attrVal = (T)json.get(key).getAsString();
                }else if(Long.class==classOfT){
                    attrVal = (T)(Long)json.get(key).getAsLong();
                }else if(Integer.class==classOfT){
                    attrVal = (T)(Integer)json.get(key).getAsInt();
                }else if(Float.class==classOfT){
                    attrVal = (T)(Float)json.get(key).getAsFloat();
                }else if(Double.class==classOfT){
                    attrVal = (T)(Double)json.get(key).getAsDouble();
                }
            }

        }

        return attrVal;
    }

    @Override
    public GADataModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        try{
            // getAsJsonObject throws for arrays or primitives, and the catch below turns that into
            // a null result.
            JsonObject jsonObject = json.getAsJsonObject();
            GADataModel entity = new GADataModel();
            entity.type = getAttributeValue(context, "type", false, jsonObject, String.class);
            entity.title = getAttributeValue(context, "title", false, jsonObject, String.class);
            entity.action = getAttributeValue(context, "action", false, jsonObject, String.class);
            entity.category = getAttributeValue(context, "category", false, jsonObject, String.class);
            entity.label = getAttributeValue(context, "label", false, jsonObject, String.class);
            // Raw Map.class lets Gson choose each map's value types, so the declared Map<String,
            // Double> of metrics is not checked at this point.
            entity.dimensions = getAttributeValue(context, "dimensions", true, jsonObject, Map.class);
            entity.metrics = getAttributeValue(context, "metrics", true, jsonObject, Map.class);
            entity.properties = getAttributeValue(context, "properties", true, jsonObject, Map.class);
            entity.attributes = getAttributeValue(context, "attributes", true, jsonObject, Map.class);
            entity.product = getAttributeValue(context, "product", true, jsonObject, Map.class);

            // Ecommerce is parsed only when type is "E" and action is non-empty. Otherwise it
            // stays null even if the JSON has an ecommerce key.
            if("E".equals(entity.type) && !TextUtils.isEmpty(entity.action)){
                // For example, action "purchase" reads ecommerce as EcommercePurchase, while an
                // unlisted action such as "refund" leaves ecommerce null.
                switch (entity.action) {
                    case "product": entity.ecommerce = getAttributeValue(context, "ecommerce", true, jsonObject, EcommerceProductDetail.class);
                        break;
                    case "checkout1": entity.ecommerce = getAttributeValue(context, "ecommerce", true, jsonObject, EcommerceCheckout.class);
                        break;
                    // checkout2 and checkout3 have no break, so "checkout3" falls into the
                    // checkout4 branch and is read as EcommerceCheckout.
                    case "checkout2": ;
                    case "checkout3": ;
                    case "checkout4": entity.ecommerce = getAttributeValue(context, "ecommerce", true, jsonObject, EcommerceCheckout.class);
                        break;
                    case "purchase": entity.ecommerce = getAttributeValue(context, "ecommerce", true, jsonObject, EcommercePurchase.class);
                        break;
                    case "search": entity.ecommerce = getAttributeValue(context, "ecommerce", true, jsonObject, EcommerceSearchResult.class);
                        break;
                    case "addToCart": entity.ecommerce = getAttributeValue(context, "ecommerce", true, jsonObject, EcommerceAddToCart.class);
                        break;
                }
            }

            return entity;
            
        }catch (Exception e){
            // Any exception, including one raised by Gson inside a nested object, is logged and
            // makes the whole model null rather than partly filled.
            Log.e(AmoreTracker.TAG, "json parsing deserialize ex : ", e);
            return null;
        }
    }
}
