/*
 * Groups a worker's evaluation data into two parts: EvaluateData, holding a list of EvaluateBean
 * rows with a total, and WorkerExtend, holding the worker's extended counters, location and
 * identifiers as Strings. The outer bean only stores a reference to one instance of each, and the
 * nested classes carry no logic beyond getters and setters. Both nested classes are inner,
 * non-static classes, so each instance needs an enclosing WorkerEvaluateBean and is created from
 * outside as outer.new EvaluateData().
 */
package com.talmetor.client.action.worker.model;

import java.util.List;

public class WorkerEvaluateBean {

    /**
     * Both fields are null until set, so a caller reading rows must check getEvaluateData() before
     * calling getRows().
     */
    private EvaluateData evaluateData;
    private WorkerExtend workerExtend;

    public EvaluateData getEvaluateData() {
        return evaluateData;
    }

    public void setEvaluateData(EvaluateData evaluateData) {
        this.evaluateData = evaluateData;
    }

    public WorkerExtend getWorkerExtend() {
        return workerExtend;
    }

    public void setWorkerExtend(WorkerExtend workerExtend) {
        this.workerExtend = workerExtend;
    }

    /**
     * Holds a list of rows and a separate total; nothing here keeps total equal to rows.size(), so
     * the two can disagree.
     */
    public class EvaluateData {
        private List<EvaluateBean> rows;
        /**
         * Total is text, e.g. "25", and must be parsed before comparing it with rows.size().
         */
        private String total;

        public List<EvaluateBean> getRows() {
            return rows;
        }

        public void setRows(List<EvaluateBean> rows) {
            this.rows = rows;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * Extended worker record in which every field is a String, including the counts and
     * coordinates, and all start null.
     */
    public class WorkerExtend {
        private String workerCount;
        private String centreNum;
        private String indirectRecommendNum;
        private String teamId;
        private String id;
        /**
         * Latitude and longitude are stored as text, so distance math parses each first, e.g.
         * Double.parseDouble("31.23") gives 31.23.
         */
        private String latitude;
        private String longitude;
        private String recommendDate;
        private String directRecommendNum;
        private String badNum;
        private String isDelete;
        private String personalityEvaluate;
        private String goodNum;
        /**
         * workerId and id are distinct fields; this class never sets either from the other.
         */
        private String workerId;
        private String workerProfessionGrade;

        public String getBadNum() {
            return badNum;
        }

        public void setBadNum(String badNum) {
            this.badNum = badNum;
        }

        public String getCentreNum() {
            return centreNum;
        }

        public void setCentreNum(String centreNum) {
            this.centreNum = centreNum;
        }

        public String getDirectRecommendNum() {
            return directRecommendNum;
        }

        public void setDirectRecommendNum(String directRecommendNum) {
            this.directRecommendNum = directRecommendNum;
        }

        public String getGoodNum() {
            return goodNum;
        }

        public void setGoodNum(String goodNum) {
            this.goodNum = goodNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIndirectRecommendNum() {
            return indirectRecommendNum;
        }

        public void setIndirectRecommendNum(String indirectRecommendNum) {
            this.indirectRecommendNum = indirectRecommendNum;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getPersonalityEvaluate() {
            return personalityEvaluate;
        }

        public void setPersonalityEvaluate(String personalityEvaluate) {
            this.personalityEvaluate = personalityEvaluate;
        }

        public String getRecommendDate() {
            return recommendDate;
        }

        public void setRecommendDate(String recommendDate) {
            this.recommendDate = recommendDate;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getWorkerCount() {
            return workerCount;
        }

        public void setWorkerCount(String workerCount) {
            this.workerCount = workerCount;
        }

        public String getWorkerId() {
            return workerId;
        }

        public void setWorkerId(String workerId) {
            this.workerId = workerId;
        }

        public String getWorkerProfessionGrade() {
            return workerProfessionGrade;
        }

        public void setWorkerProfessionGrade(String workerProfessionGrade) {
            this.workerProfessionGrade = workerProfessionGrade;
        }
    }

}
