package com.zendaro.model;

import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;
import java.util.List;

/**
 * 知识标签 (HIF_GetTag reply: {"tag":["...", ...]}).
 * <p>
 * JsonUtil.fromJson's URL decoding only covers plain String fields, so getTag() decodes each tag
 * itself.
 */
public class DS_tag {

    @SerializedName(value = "tag", alternate = { "tags", "Tag" })
    private List<String> tag;// 标签

    /**
     * The tags in reply order, URL-decoded; an empty array when the reply had none.
     */
    public String[] getTag() {
        if (tag == null) {
            return new String[0];
        }
        String[] tags = new String[tag.size()];
        for (int i = 0; i < tags.length; i++) {
            String one = tag.get(i);
            if (one != null && one.length() > 0) {
                try {
                    one = URLDecoder.decode(one, "UTF-8");
                } catch (Exception e) {
                    // not URL-encoded (a literal '%'): keep the text as sent
                }
            }
            tags[i] = one == null ? "" : one;
        }
        return tags;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

}
