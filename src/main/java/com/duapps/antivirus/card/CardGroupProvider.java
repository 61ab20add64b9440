/*
 * Builds the grouped, ordered card list for the virus-clean and privacy-clean result pages.
 * loadGroups picks a layout of CardKey groups. It prefers a JSON config read through NotifyManager
 * and falls back to the built-in CARD_GROUPS defaults when that string is empty or unusable;
 * parseGroups turns the JSON into sorted groups. buildCards turns each key into a BaseCard and
 * drops cards that cannot be created, decline to show, or are ads while offline, then drops groups
 * left empty. registerCloudListeners starts remote loads of the config keys, and its callbacks
 * only log.
 */
package com.duapps.antivirus.card;

import android.support.v4.util.SparseArrayCompat;

import com.daldato.library.notify.NotifyManager;
import com.duapps.antivirus.AppConstants;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardGroupProvider {
    // Local default groups: 0 = virus clean result page, 1 = privacy clean result page
    private static final SparseArrayCompat<List<CardGroup<CardKey>>> CARD_GROUPS = new SparseArrayCompat<>();

    static {
        // Default virus-clean layout of four groups with orders 0 to 3, stored under key 0, which
        // loadGroups uses for VIRUS_CLEAN_RESULT_PAGE; loadGroups returns this list itself, not a
        // copy.
        List<CardGroup<CardKey>> cleanResultPageCards = new ArrayList<>();
        CardGroup<CardKey> noname = new CardGroup<>(CardGroupType.WITH_NO_TITLE);
        noname.addCard(CardKey.AD);
        noname.addCard(CardKey.RATE);
        noname.setOrder(0);
        CardGroup<CardKey> moreQuestion = new CardGroup<>(CardGroupType.MORE_QUESTION);
        moreQuestion.addCard(CardKey.SCREEN);
        moreQuestion.addCard(CardKey.SWIPE_GUIDE);
        moreQuestion.addCard(CardKey.RENSAZA_RECOMMEND);
        moreQuestion.addCard(CardKey.FUNC_NEW_NET_PRIVACY);
        moreQuestion.addCard(CardKey.ACTIVITER);
        moreQuestion.addCard(CardKey.PICTURE_HIDE);
        moreQuestion.setOrder(1);
        CardGroup<CardKey> optimizationSuggestion = new CardGroup<>(CardGroupType.OPTIMIZATION_SUGGESTION);
        optimizationSuggestion.addCard(CardKey.DISPATCHER);
        optimizationSuggestion.addCard(CardKey.APPLOCK);
        optimizationSuggestion.addCard(CardKey.VIDEO_HIDE);
        optimizationSuggestion.addCard(CardKey.FUNC_NEW_CALL);
        optimizationSuggestion.addCard(CardKey.RENSAZA);
        optimizationSuggestion.addCard(CardKey.FUNC_BREAK_INFO);
        optimizationSuggestion.setOrder(2);
        CardGroup<CardKey> commonFunctions = new CardGroup<>(CardGroupType.COMMON_FUNCTIONS);
        commonFunctions.addCard(CardKey.WIFI_DETECT);
        commonFunctions.addCard(CardKey.PRIVACY_IMAGE_VIDEO_APPLOCK);
        commonFunctions.setOrder(3);
        cleanResultPageCards.add(noname);
        cleanResultPageCards.add(moreQuestion);
        cleanResultPageCards.add(optimizationSuggestion);
        cleanResultPageCards.add(commonFunctions);
        CARD_GROUPS.put(0, cleanResultPageCards);

        // Default privacy-clean layout under key 1; it differs from the virus one, for example by
        // adding VIRUS_SCAN and moving FUNC_NEW_CALL into the MORE_QUESTION group.
        List<CardGroup<CardKey>> privacyResultPageCards = new ArrayList<>();
        CardGroup<CardKey> group1 = new CardGroup<>(CardGroupType.WITH_NO_TITLE);
        group1.addCard(CardKey.FUNC_NEW_NET_PRIVACY);
        group1.addCard(CardKey.FUNC_BREAK_INFO);
        group1.addCard(CardKey.AD);
        group1.setOrder(0);
        CardGroup<CardKey> group2 = new CardGroup<>(CardGroupType.MORE_QUESTION);
        group2.addCard(CardKey.FUNC_NEW_CALL);
        group2.addCard(CardKey.SCREEN);
        group2.addCard(CardKey.SWIPE_GUIDE);
        group2.addCard(CardKey.RENSAZA_RECOMMEND);
        group2.addCard(CardKey.VIRUS_SCAN);
        group2.addCard(CardKey.ACTIVITER);
        group2.addCard(CardKey.PICTURE_HIDE);
        group2.setOrder(1);
        CardGroup<CardKey> group3 = new CardGroup<>(CardGroupType.OPTIMIZATION_SUGGESTION);
        group3.addCard(CardKey.DISPATCHER);
        group3.addCard(CardKey.APPLOCK);
        group3.addCard(CardKey.VIDEO_HIDE);
        group3.addCard(CardKey.RENSAZA);
        group3.setOrder(2);
        CardGroup<CardKey> group4 = new CardGroup<>(CardGroupType.COMMON_FUNCTIONS);
        group4.addCard(CardKey.WIFI_DETECT);
        group4.addCard(CardKey.PRIVACY_IMAGE_VIDEO_APPLOCK);
        group4.setOrder(3);
        privacyResultPageCards.add(group1);
        privacyResultPageCards.add(group2);
        privacyResultPageCards.add(group3);
        privacyResultPageCards.add(group4);
        CARD_GROUPS.put(1, privacyResultPageCards);
    }

    /**
     * For any page type other than the two handled, entranceType stays null and loadGroups returns
     * an empty list, so the result is empty; extraKey becomes the entrance description passed to
     * every card.
     */
    public static List<CardGroup<BaseCard>> buildCards(ResultPageType type, String extraKey) {
        EntranceType entranceType = null;
        if (ResultPageType.VIRUS_CLEAN_RESULT_PAGE.ordinal() == type.ordinal()) {
            entranceType = EntranceType.ANTIVIRUS;
            entranceType.setTitle("ss_antivirus");
            entranceType.setDescription(extraKey);
        } else if (ResultPageType.PRIVACY_CLEAN_RESULT_PAGE.ordinal() == type.ordinal()) {
            entranceType = EntranceType.PRIVACY_RESULT;
            entranceType.setTitle("ss_privacy_result");
            entranceType.setDescription(extraKey);
        }
        List<CardGroup<BaseCard>> cards = new ArrayList<>();
        List<CardGroup<CardKey>> cardGroups = loadGroups(type);
        // Counts every key tried, skipped ones included, and keeps counting across groups: with
        // the default virus layout, RATE gets 1 even if the AD card is dropped, and SCREEN, first
        // in the second group, gets 2.
        int index = 0;
        for (CardGroup cardGroup : cardGroups) {
            Logger.logDebug("card_data_group_result", "组名： " + cardGroup.getGroup().title + ",卡片依次为：");
            CardGroup<BaseCard> group = new CardGroup<>(cardGroup.getGroup());
            List<CardKey> cardTypes = cardGroup.getCards();
            for (CardKey type2 : cardTypes) {
                String name = type2.key;
                BaseCard card = BaseCard.create(name, index++, entranceType);
                // create returns null for a name it cannot build; shouldShow may record state as
                // well as answer (PictureHideCard stores its show counts there), so it runs once
                // per card build.
                if (card == null || !card.shouldShow(entranceType)) {
                    continue;
                }
                // Ad cards join a group only if the network is available at build time; other
                // cards are added regardless.
                if (card instanceof NativeAdListCard) {
                    if (NetworkUtils.isNetworkAvailable(AntivirusApp.getInstance())) {
                        group.addCard(card);
                        Logger.logDebug("card_data_group_result", type2.key);
                    } else {
                        Logger.logDebug("card_data_group_result", type2.key + "无网络，广告不加入分组");
                    }
                } else {
                    group.addCard(card);
                    Logger.logDebug("card_data_group_result", type2.key);
                }

            }
            // Groups whose every card was dropped are left out of the result entirely.
            if (group.getCards().size() > 0) {
                cards.add(group);
            } else {
                Logger.logDebug("card_data_group_result", "卡片内内容为空。");
            }
        }
        return cards;
    }

    /**
     * Reads the page's config string and parses it. If the string is null or empty, if it is
     * malformed JSON, or if parseGroups returns null, the built-in default for that page is used
     * instead. A non-null but empty parsed list is kept as is.
     */
    private static List<CardGroup<CardKey>> loadGroups(ResultPageType resultPageType) {
        List<CardGroup<CardKey>> groups;
        if (ResultPageType.VIRUS_CLEAN_RESULT_PAGE.ordinal() == resultPageType.ordinal()) {
            Logger.logDebug("card_data_group_result", "------------病毒清理结果页开始整理分组信息------------");
            String jsonString = NotifyManager.getData(AppConstants.VIRUS_RESULT_CARDS_CONFIG);
            // A null or zero-length string means no remote config is stored, so the default is
            // used.
            if (jsonString != null && jsonString.length() > 0) {
                Logger.logDebug("card_data_group_result", "从数据通道中读出的数据为：" + jsonString);
                try {
                    // The JSONObject constructor throws JSONException on malformed text, which the
                    // catch below turns into the default layout.
                    JSONObject parent = new JSONObject(jsonString);
                    groups = parseGroups(parent);
                    // parseGroups returns null when "card_sequence" is missing, is empty, or fails
                    // to parse.
                    if (groups == null) {
                        groups = CARD_GROUPS.get(0);
                    }
                } catch (JSONException e) {
                    Logger.logDebug("card_data_group_result", "病毒清理结果页云端数据解析错误，返回本地的默认配置");
                    groups = CARD_GROUPS.get(0);
                }
            } else {
                Logger.logDebug("card_data_group_result", "病毒清理结果页云端数据配置为空，返回本地默认的配置");
                groups = CARD_GROUPS.get(0);
            }
        } else if (ResultPageType.PRIVACY_CLEAN_RESULT_PAGE.ordinal() == resultPageType.ordinal()) {
            Logger.logDebug("card_data_group_result", "------------隐私清理结果页开始整理分组信息------------");
            String jsonString = NotifyManager.getData(AppConstants.PRIVACY_RESULT_CARDS_CONFIG);
            if (jsonString != null && jsonString.length() > 0) {
                Logger.logDebug("card_data_group_result", "从数据通道中读出的数据为：" + jsonString);
                try {
                    JSONObject parent = new JSONObject(jsonString);
                    // Same steps as the virus branch, but with the privacy config key and default
                    // key 1.
                    groups = parseGroups(parent);
                    if (groups == null) {
                        groups = CARD_GROUPS.get(1);
                    }
                } catch (JSONException e) {
                    Logger.logDebug("card_data_group_result", "隐私清理云端数据解析错误，返回本地的默认配置");
                    groups = CARD_GROUPS.get(1);
                }
            } else {
                Logger.logDebug("card_data_group_result", "隐私清理云端数据配置为空，返回本地默认的配置");
                groups = CARD_GROUPS.get(1);
            }
        } else {
            // Unknown page type: a fresh empty list, so buildCards returns no groups.
            groups = new ArrayList<>();
        }
        return groups;
    }

    /**
     * Requests the two card-layout configs read by loadGroups, plus a group-title config that this
     * class does not read; each callback only logs the string it receives.
     */
    public static void registerCloudListeners() {
        RemoteConfig.loadConfigWithCache(AppConstants.VIRUS_RESULT_CARDS_CONFIG, new StringCallback() {
            @Override
            public void onResult(String config) {
                Logger.logDebug("card_data_group_result", "病毒清理结果页卡片的云端配置：" + config);
            }
        });
        RemoteConfig.loadConfigWithCache(AppConstants.PRIVACY_RESULT_CARDS_CONFIG, new StringCallback() {
            @Override
            public void onResult(String config) {
                Logger.logDebug("card_data_group_result", "隐私清理结果页卡片的云端配置：" + config);
            }
        });
        RemoteConfig.loadConfigWithCache(AppConstants.GROUP_TITLE_CONFIG, new StringCallback() {
            @Override
            public void onResult(String config) {
                Logger.logDebug("card_data_group_result", "分组title拉到云端的配置数据：" + config);
            }
        });
    }

    /**
     * Reads {"card_sequence":[{"name","position","sequence":[{"key","sequence"}]}]}. A JSON error
     * partway through discards the groups parsed before it and returns null.
     */
    private static List<CardGroup<CardKey>> parseGroups(JSONObject object) {
        List<CardGroup<CardKey>> groups = null;
        try {
            // getJSONArray throws when "card_sequence" is missing or not an array; the catch below
            // then makes the whole result null.
            JSONArray groupArray = object.getJSONArray("card_sequence");
            // An empty array leaves groups null, so the caller falls back to the default layout.
            if (groupArray != null && groupArray.length() > 0) {
                groups = new ArrayList<>();
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject groupObject = groupArray.getJSONObject(i);
                    // Missing "name" gives "" and missing "position" gives 0, so such groups are
                    // either skipped by the switch or sorted as position 0.
                    String name = groupObject.optString("name");
                    int position = groupObject.optInt("position");
                    // Unlike name and position, "sequence" is required: if it is absent in any
                    // group, the groups parsed so far are discarded.
                    JSONArray sequenceArray = groupObject.getJSONArray("sequence");
                    List<CardPriority> priorities = null;
                    if (sequenceArray != null && sequenceArray.length() >= 0) {
                        priorities = new ArrayList<>();
                        for (int j = 0; j < sequenceArray.length(); j++) {
                            JSONObject sequenceItem = sequenceArray.getJSONObject(j);
                            int priorityInt = sequenceItem.optInt("sequence");
                            // Keys that fromKey does not recognise give null and are left out, so
                            // unknown card keys are ignored silently.
                            CardKey cardKey = CardKey.fromKey(sequenceItem.optString("key"));
                            CardPriority priority = new CardPriority(cardKey, priorityInt);
                            if (cardKey != null) {
                                priorities.add(priority);
                            }
                        }
                    }
                    CardGroup<CardKey> cardGroup = null;
                    // Only these four names produce a group; any other name, including "", skips
                    // the group. For example, {"card_sequence":[{"name":"x","sequence":[]}]}
                    // returns an empty list rather than null, so no fallback happens and the page
                    // shows no cards.
                    switch (name) {
                        case "no_name":
                            cardGroup = new CardGroup<>(CardGroupType.WITH_NO_TITLE);
                            break;
                        case "more_question":
                            cardGroup = new CardGroup<>(CardGroupType.MORE_QUESTION);
                            break;
                        case "optimization_suggestion":
                            cardGroup = new CardGroup<>(CardGroupType.OPTIMIZATION_SUGGESTION);
                            break;
                        case "common_functions":
                            cardGroup = new CardGroup<>(CardGroupType.COMMON_FUNCTIONS);
                            break;
                    }
                    if (cardGroup != null && priorities != null) {
                        // Cards are ordered by CardPriority's own comparison, not by their order
                        // in the JSON, and are then added as plain CardKeys.
                        Collections.sort(priorities);
                        cardGroup.setOrder(position);
                        for (CardPriority cardPriority : priorities) {
                            cardGroup.addCard(cardPriority.getType());
                        }
                        groups.add(cardGroup);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            groups = null;
        }
        if (groups != null) {
            // Groups are sorted by CardGroup's own comparison after parsing, so their JSON order
            // does not decide the result.
            Collections.sort(groups);
        }
        return groups;
    }
}
