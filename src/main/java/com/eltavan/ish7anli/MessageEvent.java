/*
 * Bundles a string payload with a TagMethode tag and a ResponseStatus in one mutable object. The
 * constructor sets all three fields, and each has a getter and a setter.
 */
package com.eltavan.ish7anli;

import com.eltavan.ish7anli.Helper.ResponseStatus;
import com.eltavan.ish7anli.Helper.TagMethode;

public class MessageEvent {
    /**
     * The payload is kept as plain text; its format is not checked here.
     */
    private String data;
    private TagMethode tag;
    private ResponseStatus responseStatus;



    public MessageEvent(String data ,TagMethode tag, ResponseStatus responseStatus) {
        this.data = data;
        this.tag = tag;
        this.responseStatus = responseStatus;
    }




    public TagMethode getTag() {
        return tag;
    }

    public void setTag(TagMethode tag) {
        this.tag = tag;
    }

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
