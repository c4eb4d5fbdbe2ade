/*
 * Callback that hands a list of ActiveModel records to its implementer.
 */
package com.welrenor.duomiread.mvp.discovery_new.remote;

import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;

import java.util.List;

public interface ActiveApiListener {
    void onActiveContent(List<ActiveModel> models);
}
