package com.solvevio.data;

import com.solvevio.network.response.ResponseNewBrand;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.JsonFieldUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 신규 브랜드 조회 API에 대한 응답에 대한 데이터 객체로 역직렬화를 수행하는 Deserializer 입니다.
 */
public class NewBrandResponseDeserializer implements JsonDeserializer<ResponseNewBrand> {
    /**
     * JSON 형태의 변수를 역직렬화를 수행 하고 실제 사용하게 되는<br>
     * {@link ResponseNewBrand} 타입의 객체로 반환 시켜 주는 함수 입니다.<br><br>
     *
     * {@link NewBrandData} 의 브랜드 리스트 중 레벨 3 데이터에 대해서는<br>
     * 브랜드명(국문/영문)에서 공백 문자를 제거한 값을 함께 설정합니다.<br>
     * 브랜드명이 없는 경우는 null 값이 설정 됩니다.
     *
     * @param jsonElement 이 API에 대한 JSON Tree 데이터 정보.
     * @param typeOfT API에 대한 데이터 타입 구분자.
     * @param jsonDeserializationContext Json 형태로 전달 된 데이터를 변환 하기 위한 정보.
     * @return 실제 사용하게 될 API에 대한 {@link ResponseNewBrand} 타입의 데이터 객체.
     * @throws JsonParseException JSON 형태의 데이터를 parsing 하는 과정에서 발생하는 예외 처리.
     */
    @Override
    public ResponseNewBrand deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Response codes and messages are copied over first, so they are set even when the brand
        // list step later throws.
        ResponseNewBrand response = new ResponseNewBrand();

        JsonObject mJsonObject = jsonElement.getAsJsonObject();

        response.setResCd(JsonFieldUtil.getInstance().getStringField(mJsonObject, "resCd"));
        response.setResMsg(JsonFieldUtil.getInstance().getStringField(mJsonObject, "resMsg"));
        response.setErrClass(JsonFieldUtil.getInstance().getStringField(mJsonObject, "errClass"));
        response.setErrTrace(JsonFieldUtil.getInstance().getStringField(mJsonObject, "errTrace"));

        // A missing "newBrand" field or list skips the brand list step below, and the response is
        // returned with whatever brand data was given.
        NewBrandData mNewBrandData = JsonFieldUtil.getInstance().getMapFied(
            jsonDeserializationContext,
            mJsonObject,
            "newBrand",
            NewBrandData.class
        );

        if(mNewBrandData != null && mNewBrandData.getList() != null){
        // 브랜드 리스트의 레벨값을 확인하여 레벨 3 항목의
        // 브랜드명에서 공백문자를 제거한 값을 생성
        List<NewBrandInformation> mNewBrandInformationList = mNewBrandData.getList();
        // Only entries whose level is exactly "3" get the space-stripped names; other levels keep
        // whatever trimmed values they had. For example "Brand Name X" becomes "BrandNameX".
        for(NewBrandInformation mNewBrandInformation : mNewBrandInformationList){
            if(mNewBrandInformation.getLv() != null){
                // equalsIgnoreCase is used, though a digit has no case, so this matches only "3".
                if(mNewBrandInformation.getLv().equalsIgnoreCase("3") == true){
                    if(mNewBrandInformation.getV_brandnm() == null){
                        mNewBrandInformation.setV_brandnm_trim(null);
                    }else{
                        // Only the plain space character is removed; tabs and other whitespace
                        // stay.
                        mNewBrandInformation.setV_brandnm_trim(mNewBrandInformation.getV_brandnm().replace(" ", ""));
                    }

                    if(mNewBrandInformation.getV_brandnm_en() == null){
                        mNewBrandInformation.setV_brandnm_en_trim(null);
                    }else{
                        mNewBrandInformation.setV_brandnm_en_trim(mNewBrandInformation.getV_brandnm_en().replace(" ", ""));
                    }
                }
            }
        }
        // The same list object is set back after its entries were changed in place.
        mNewBrandData.setList(mNewBrandInformationList);
        }

        response.setNewBrand(mNewBrandData);
        return response;
    }
}
