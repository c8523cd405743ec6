/*
 * Holds one entry of seven string fields and one CommonField in a Serializable bean, each read and
 * written by a plain accessor. The fields are capitalised and the parameters are not, so the
 * setters assign without this. toString prints all eight fields.
 */
package com.solvevio.data;

import java.io.Serializable;

public class Document implements Serializable {
    private String Uid;
    private String Rank;
    /**
     * A String field that shares a name with java.util.Date but is unrelated to it.
     */
    private String Date;
    private String Weight;
    private String SearcherId;
    private String CollectionId;
    /**
     * A count kept as a String, so callers must parse it before use.
     */
    private String DuplicateDocumentCount;
    /**
     * Holds a CommonField; toString prints it through that type's toString.
     */
    private CommonField Field;

    public String getCollectionId() {
        return CollectionId;
    }

    public String getDate() {
        return Date;
    }

    public String getDuplicateDocumentCount() {
        return DuplicateDocumentCount;
    }

    public CommonField getField() {
        return Field;
    }

    public String getRank() {
        return Rank;
    }

    public String getSearcherId() {
        return SearcherId;
    }

    public String getUid() {
        return Uid;
    }

    public String getWeight() {
        return Weight;
    }

    public void setCollectionId(String collectionId) {
        // Java is case-sensitive, so the lower-case parameter does not hide the capitalised field.
        CollectionId = collectionId;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDuplicateDocumentCount(String duplicateDocumentCount) {
        DuplicateDocumentCount = duplicateDocumentCount;
    }

    public void setField(CommonField field) {
        Field = field;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public void setSearcherId(String searcherId) {
        SearcherId = searcherId;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    @Override
    public String toString() {
        return "Document{" +
                "Uid='" + Uid + '\'' +
                ", Rank='" + Rank + '\'' +
                ", Date='" + Date + '\'' +
                ", Weight='" + Weight + '\'' +
                ", SearcherId='" + SearcherId + '\'' +
                ", CollectionId='" + CollectionId + '\'' +
                ", DuplicateDocumentCount='" + DuplicateDocumentCount + '\'' +
                ", Field=" + Field +
                '}';
    }
}
