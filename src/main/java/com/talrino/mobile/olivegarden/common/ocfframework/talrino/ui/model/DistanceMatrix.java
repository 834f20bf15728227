/*
 * Nested read-only reply in which rows hold elements and each element holds a duration. To get one
 * travel time, callers walk getRows(), then getElements(), then getDuration().getText(). Any step
 * may return null, so each level needs a check.
 */
package com.talrino.mobile.olivegarden.common.ocfframework.talrino.ui.model;

import java.util.List;

/**
 * Reply of the distance-matrix (travel time) request: rows of elements, each with a duration.
 */
public class DistanceMatrix {

    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    /** One origin of the matrix. */
    public static class Row {

        /**
         * For one origin, the list has one element per destination, in the order the destinations
         * were asked.
         */
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }
    }

    /** One origin/destination pair. */
    public static class Element {

        private Duration duration;

        public Duration getDuration() {
            return duration;
        }
    }

    /** Travel time, as readable text such as "1 hour 5 mins". */
    public static class Duration {

        private String text;

        public String getText() {
            return text;
        }
    }
}
