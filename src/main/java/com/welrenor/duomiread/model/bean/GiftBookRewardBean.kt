/*
 * Carries an activity id and a news text, both defaulting to empty.
 */
package com.welrenor.duomiread.model.bean

data class GiftBookRewardBean(
        var activityId: String = "",
        var news: String = ""
)
