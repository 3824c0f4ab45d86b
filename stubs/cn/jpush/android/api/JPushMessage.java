// Stand-in for the JPush SDK tag/alias result (not served), read from the result intent's extras.
package cn.jpush.android.api;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JPushMessage {
    private final Intent intent;

    public JPushMessage(Intent intent) {
        this.intent = intent;
    }

    public int getSequence() {
        return intent.getIntExtra("sequence", 0);
    }

    public int getErrorCode() {
        return intent.getIntExtra("code", 0);
    }

    public String getAlias() {
        return intent.getStringExtra("alias");
    }

    public Set<String> getTags() {
        String[] tags = intent.getStringArrayExtra("tags");
        return tags == null ? null : new HashSet<>(Arrays.asList(tags));
    }

    public String getCheckTag() {
        return intent.getStringExtra("check_tag");
    }

    public boolean getTagCheckStateResult() {
        return intent.getBooleanExtra("check_state", false);
    }
}
