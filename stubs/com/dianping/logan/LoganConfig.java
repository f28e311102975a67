// Stand-in for the Logan logging library's configuration: where the log files go.
package com.dianping.logan;

public class LoganConfig {

    final String path;

    private LoganConfig(Builder builder) {
        this.path = builder.path;
    }

    public static class Builder {

        private String path;

        /** Folder that holds one log file per day. */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(this);
        }
    }
}
