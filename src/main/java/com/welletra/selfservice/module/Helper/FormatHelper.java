/*
 * Prepares dish data from a GoodsEntity response and merges later updates into lists already held.
 * formatFoodEntity mutates the entity in place. It attaches remark option objects to each dish and
 * to each set-menu component by matching the comma-separated ids in remarkList against
 * parentUniqid in the shared goodsRemark list, and keeps only categories that have at least one
 * dish. updateGoodsData and updateItemData merge fresh data into an existing list by id. They
 * overwrite the fields of matched dishes, append unmatched ones, and return the old list they were
 * given.
 */
package com.welletra.selfservice.module.Helper;

import android.text.TextUtils;

import com.welletra.selfservice.module.entity.GoodsDataEntity;
import com.welletra.selfservice.module.entity.GoodsEntity;
import com.welletra.selfservice.module.entity.GoodsListEntity;
import com.welletra.selfservice.module.entity.SetMenuDataEntity;

import java.util.ArrayList;
import java.util.List;

public class FormatHelper {
    /**
     * 解析点菜列表数据
     */
    public static List<GoodsDataEntity> formatFoodEntity(GoodsEntity entity) {
        // Holds the categories kept; the category objects from entity.data are added themselves,
        // so the remark lists filled below are seen through both the entity and the result.
        List<GoodsDataEntity> mResultGoods = new ArrayList<>();
        int size = entity.data.size();
        for (int i = 0; i < size; i++) {
            ArrayList<GoodsListEntity> goods = entity.data.get(i).goods;
            int goodsSize = goods.size();
            // A category with an empty goods list is left out of the result.
            if (goodsSize > 0) {
                for (int j = 0; j < goodsSize; j++) {
                    // isRulingPrice；是否是时价菜品；1-是
                    if (!"1".equals(entity.data.get(i).goods.get(j).isRulingPrice)) {
                        // remarkList holds comma-separated parent ids; for example "a,,b" splits
                        // into "a", "" and "b", and the empty entry is skipped by the isEmpty
                        // check below.
                        String remarks[] = entity.data.get(i).goods.get(j).remarkList.split(",");
                        /*遍历所有备注*/
                        for (String remark : remarks) {
                            if (!TextUtils.isEmpty(remark)) {
                                int resultsize = entity.goodsRemark.size();
                                // Every goodsRemark whose parentUniqid equals the id is appended,
                                // so one id can bring several options; the dish's remark list is
                                // added to and never cleared here, so a second run over the same
                                // entity appends each option again.
                                for (int k = 0; k < resultsize; k++) {
                                    if (remark.equals(entity.goodsRemark.get(k).parentUniqid)) {
                                        entity.data.get(i).goods.get(j).remark.add(entity.goodsRemark.get(k));
                                    }
                                }
                            }
                        }
                        //判断有无套餐
                        // isSetMenu；是否有套餐；1-有
                        if ("1".equals(entity.data.get(i).goods.get(j).isSetMenu)) {
                            // Each component of the set menu carries its own remarkList, resolved
                            // the same way into that component's remark list.
                            List<SetMenuDataEntity> setMenu = entity.data.get(i).goods.get(j).setMenu;
                            int setMealSize = setMenu.size();
                            for (int k = 0; k < setMealSize; k++) {
                                String setMenuRemarks[] = setMenu.get(k).remarkList.split(",");
                                /*遍历套餐所有备注*/
                                for (String remark : setMenuRemarks) {
                                    if (!TextUtils.isEmpty(remark)) {
                                        int resultsize = entity.goodsRemark.size();
                                        for (int l = 0; l < resultsize; l++) {
                                            if (remark.equals(entity.goodsRemark.get(l).parentUniqid)) {
                                                setMenu.get(k).remark.add(entity.goodsRemark.get(l));
                                            }
                                        }
                                    }
                                }
                                // The component's remark ids are cleared once resolved, while the
                                // dish's own remarkList is kept as it was.
                                setMenu.get(k).remarkList = "";
                            }
                        }
                    }
                }
                // Ruling-price dishes stay in their category, only without remarks.
                mResultGoods.add(entity.data.get(i));
            }
        }
        return mResultGoods;
    }

    /**
     * 更新商品信息
     */
    public static List<GoodsDataEntity> updateGoodsData(List<GoodsDataEntity> oldList, List<GoodsDataEntity> newList) {
        // Categories are matched on uniqid with a nested scan; a new category with no match in
        // oldList is not added, and only dishes inside matched categories are merged.
        for (int i = 0; i < newList.size(); i++) {
            for (int j = 0; j < oldList.size(); j++) {
                if (newList.get(i).uniqid.equals(oldList.get(j).uniqid)) {
                    ArrayList<GoodsListEntity> goods = newList.get(i).goods;
                    // A matched category whose new goods list is null or empty leaves the old
                    // category unchanged.
                    if (goods != null && !goods.isEmpty()) {
                        for (GoodsListEntity item : goods) {
                            ArrayList<GoodsListEntity> list = oldList.get(j).goods;
                            boolean flag = false;
                            int goodsSize = list.size();
                            for (int k = 0; k < goodsSize; k++) {
                                // Dishes are matched on id; the first match has its fields
                                // overwritten from the new item and the scan stops. The remark
                                // list built by formatFoodEntity is not among the copied fields,
                                // so the old dish keeps it while remarkList takes the new ids.
                                if (list.get(k).id.equals(item.id)) {
                                    list.get(k).goodsCode = item.goodsCode;
                                    list.get(k).goodsName = item.goodsName;
                                    //更新信息
                                    list.get(k).goodsCode = item.goodsCode;
                                    list.get(k).originalPrice = item.originalPrice;
                                    list.get(k).discountedPrice = item.discountedPrice;
                                    list.get(k).costPrice = item.costPrice;
                                    list.get(k).bagCost = item.bagCost;
                                    list.get(k).discountRate = item.discountRate;
                                    list.get(k).stock = item.stock;
                                    list.get(k).soldQty = item.soldQty;
                                    list.get(k).remarkList = item.remarkList;
                                    list.get(k).inputFlag = item.inputFlag;
                                    list.get(k).unitName = item.unitName;
                                    list.get(k).popUpFlag = item.popUpFlag;
                                    list.get(k).specUniqid = item.specUniqid;
                                    list.get(k).isSetMenu = item.isSetMenu;
                                    list.get(k).isRulingPrice = item.isRulingPrice;
                                    list.get(k).isDiscountable = item.isDiscountable;
                                    list.get(k).spec = item.spec;
                                    // spec and setMenu are assigned by reference, so the old dish
                                    // now shares those objects with the new item.
                                    list.get(k).setMenu = item.setMenu;
                                    flag = true;
                                    break;
                                }
                            }
                            // A dish id absent from the old category is appended to it, as the
                            // same object from the new list.
                            if (!flag) {
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.add(item);
                            }
                        }
                    }
                }
            }
        }
        // The returned list is oldList itself, changed in place.
        return oldList;
    }

    /**
     * Applies the same per-dish merge as updateGoodsData to one flat list. For example, old ids
     * [1,2] and new ids [2,3] leave id 2 overwritten field by field and id 3 appended, giving
     * [1,2,3]; nothing is ever removed.
     */
    public static List<GoodsListEntity> updateItemData(List<GoodsListEntity> oldList, List<GoodsListEntity> newList) {
        for (GoodsListEntity item : newList) {
            boolean flag = false;
            // The size is read again for each new item, so items appended earlier are scanned too;
            // if newList holds one id twice, the second copy overwrites the entry appended for the
            // first.
            int goodsSize = oldList.size();
            for (int k = 0; k < goodsSize; k++) {
                if (oldList.get(k).id.equals(item.id)) {
                    oldList.get(k).goodsCode = item.goodsCode;
                    oldList.get(k).goodsName = item.goodsName;
                    //更新信息
                    oldList.get(k).goodsCode = item.goodsCode;
                    oldList.get(k).originalPrice = item.originalPrice;
                    oldList.get(k).discountedPrice = item.discountedPrice;
                    oldList.get(k).costPrice = item.costPrice;
                    oldList.get(k).bagCost = item.bagCost;
                    oldList.get(k).discountRate = item.discountRate;
                    oldList.get(k).stock = item.stock;
                    oldList.get(k).soldQty = item.soldQty;
                    oldList.get(k).remarkList = item.remarkList;
                    oldList.get(k).inputFlag = item.inputFlag;
                    oldList.get(k).unitName = item.unitName;
                    oldList.get(k).popUpFlag = item.popUpFlag;
                    oldList.get(k).specUniqid = item.specUniqid;
                    oldList.get(k).isSetMenu = item.isSetMenu;
                    oldList.get(k).isRulingPrice = item.isRulingPrice;
                    oldList.get(k).isDiscountable = item.isDiscountable;
                    oldList.get(k).spec = item.spec;
                    oldList.get(k).setMenu = item.setMenu;
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                oldList.add(item);
            }
        }
        return oldList;
    }
}
