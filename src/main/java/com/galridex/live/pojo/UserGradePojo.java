/*
 * Holds two level-progress records, ulevel and vlevel, each with a level, an income, the current,
 * next and previous threshold values, and a percentage. The two nested classes have identical
 * fields but are separate types, so code written for one does not accept the other. The class is a
 * plain data holder with no logic.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;

public class UserGradePojo extends BaseBean{


    /**
     * ulevel : {"level":5,"income":224000,"currPercent":"96.43","currLevelValue":216000,"nextLevelValue":232000,"prevLevelValue":216000}
     * vlevel : {"level":1,"income":0,"currPercent":"NaN","currLevelValue":0,"nextLevelValue":0,"prevLevelValue":0}
     */

    private UlevelBean ulevel;
    /**
     * vlevel here is a whole VlevelBean object, unlike the int vlevel field in UserBean and
     * UserNamePlateBean.
     */
    private VlevelBean vlevel;

    public UlevelBean getUlevel() {
        return ulevel;
    }

    public VlevelBean getVlevel() {
        return vlevel;
    }

    public void setUlevel(UlevelBean ulevel) {
        this.ulevel = ulevel;
    }

    public void setVlevel(VlevelBean vlevel) {
        this.vlevel = vlevel;
    }

    public static class UlevelBean {
        /**
         * level : 5
         * income : 224000
         * currPercent : 96.43
         * currLevelValue : 216000
         * nextLevelValue : 232000
         * prevLevelValue : 216000
         */

        private int level;
        private int income;
        /**
         * The percentage is a double; if it holds NaN, every comparison with it is false, so test
         * it with Double.isNaN before display or arithmetic.
         */
        private double currPercent;
        /**
         * The three threshold ints sit around income: in the ulevel sample, income 224000 lies
         * between currLevelValue 216000 and nextLevelValue 232000.
         */
        private int currLevelValue;
        private int nextLevelValue;
        private int prevLevelValue;

        public int getLevel() {
            return level;
        }

        public int getIncome() {
            return income;
        }

        public double getCurrPercent() {
            return currPercent;
        }

        public int getCurrLevelValue() {
            return currLevelValue;
        }

        public int getNextLevelValue() {
            return nextLevelValue;
        }

        public int getPrevLevelValue() {
            return prevLevelValue;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setCurrPercent(double currPercent) {
            this.currPercent = currPercent;
        }

        public void setCurrLevelValue(int currLevelValue) {
            this.currLevelValue = currLevelValue;
        }

        public void setNextLevelValue(int nextLevelValue) {
            this.nextLevelValue = nextLevelValue;
        }

        public void setPrevLevelValue(int prevLevelValue) {
            this.prevLevelValue = prevLevelValue;
        }
    }

    public static class VlevelBean {
        /**
         * level : 1
         * income : 0
         * currPercent : NaN
         * currLevelValue : 0
         * nextLevelValue : 0
         * prevLevelValue : 0
         */

        private int level;
        private int income;
        /**
         * The vlevel sample has zero thresholds and a NaN percentage, so the NaN check applies
         * here as well.
         */
        private double currPercent;
        private int currLevelValue;
        private int nextLevelValue;
        private int prevLevelValue;

        public int getLevel() {
            return level;
        }

        public int getIncome() {
            return income;
        }

        public double getCurrPercent() {
            return currPercent;
        }

        public int getCurrLevelValue() {
            return currLevelValue;
        }

        public int getNextLevelValue() {
            return nextLevelValue;
        }

        public int getPrevLevelValue() {
            return prevLevelValue;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public void setCurrPercent(double currPercent) {
            this.currPercent = currPercent;
        }

        public void setCurrLevelValue(int currLevelValue) {
            this.currLevelValue = currLevelValue;
        }

        public void setNextLevelValue(int nextLevelValue) {
            this.nextLevelValue = nextLevelValue;
        }

        public void setPrevLevelValue(int prevLevelValue) {
            this.prevLevelValue = prevLevelValue;
        }
    }
}
