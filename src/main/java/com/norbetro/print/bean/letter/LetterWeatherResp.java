/*
 * Holds the weather reply as a chain: data, then result, then realtime (which holds city_name),
 * then weather with info and temperature. There is no success flag, so callers reach the values by
 * walking the chain. Any link stays null if the reply lacks that object, so each getter's result
 * must be checked before the next call.
 */
package com.norbetro.print.bean.letter;

/**
 * Current weather of a city (/letter/weather/getweather).
 */
public class LetterWeatherResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private RealtimeBean realtime;

            public RealtimeBean getRealtime() {
                return realtime;
            }

            public static class RealtimeBean {

                private String city_name;
                private WeatherBean weather;

                public String getCity_name() {
                    return city_name;
                }

                public WeatherBean getWeather() {
                    return weather;
                }

                public static class WeatherBean {

                    private String info;
                    /**
                     * Kept as text, so a caller has to parse any numeric value out of it.
                     */
                    private String temperature;

                    public String getInfo() {
                        return info;
                    }

                    public String getTemperature() {
                        return temperature;
                    }
                }
            }
        }
    }
}
