package com.welletra.selfservice.module.event;

import com.welletra.selfservice.module.entity.GoodsDataEntity;

import java.util.List;

/**
 * Posted on the EventBus when the goods list was refreshed; the list is in the order of the
 * category pages.
 */
public class FoodChildUpdateEvent {
    private final List<GoodsDataEntity> data;

    public FoodChildUpdateEvent(List<GoodsDataEntity> data) {
        // The caller's list is kept itself, not copied, so later changes to it show in getData.
        this.data = data;
    }

    public List<GoodsDataEntity> getData() {
        return data;
    }
}
