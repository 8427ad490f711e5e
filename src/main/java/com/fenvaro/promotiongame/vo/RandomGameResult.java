/*
 * Gson mapping of a random-games response: a head object with a status code and message, plus a
 * data list of Game entries.
 */
package com.fenvaro.promotiongame.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 随机游戏界面的数据
 */
public class RandomGameResult {
    /**
     * Stays null when the response has no data key.
     */
    @SerializedName("data")
    private List<Game> mGameList;
    @SerializedName("head")
    private Head mHead;

    public List<Game> getGameList() {
        return mGameList;
    }

    public Head getHead() {
        return mHead;
    }

    public void setGameList(List<Game> gameList) {
        mGameList = gameList;
    }

    public void setHead(Head head) {
        mHead = head;
    }

    /**
     * Head has no no-argument constructor, so Gson creates it without running the constructor and
     * fills code and msg from the JSON.
     */
    public static class Head {
        @SerializedName("code")
        private int mCode;
        @SerializedName("msg")
        private String mMsg;

        public Head(int code, String msg) {
            mCode = code;
            mMsg = msg;
        }

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }

        public void setCode(int code) {
            mCode = code;
        }

        public void setMsg(String msg) {
            mMsg = msg;
        }
    }
}
