/*
 * Response of the observation fetch and submit calls, carrying a top-level result and updated_at,
 * the stored answer record and the courseware with its questions. Two getters are named
 * differently from the fields they return, so JSON mapped by field, as Gson does by default, uses
 * observation_records and courseware_observation as the keys.
 */
package com.sytero.parent.ui.home.childObservation.bean;

public class ObservationBean {
    private String id;
    private String result;
    private String updated_at;
    private ObservationResultBean observation_records;
    private CoursewareBean courseware_observation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ObservationResultBean getBaby_courseware_observations_results() {
        return observation_records;
    }

    public void setBaby_courseware_observations_results(ObservationResultBean observation_records) {
        this.observation_records = observation_records;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public CoursewareBean getCourseware() {
        return courseware_observation;
    }

    public void setCourseware(CoursewareBean courseware_observation) {
        this.courseware_observation = courseware_observation;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
