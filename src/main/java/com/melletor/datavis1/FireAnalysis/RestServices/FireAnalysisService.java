/*
 * Retrofit interface describing five GET endpoints of the fire analysis API. Each returns a Call
 * whose body the converter set on the Retrofit instance turns into the named model class. Every
 * request sends username, token, period, startDate and endDate as query parameters. The
 * drill-down, table and map calls also send mainCategory, and the map call adds incidentTypeCode.
 * Paths are relative and resolve against the Retrofit base URL, and a Call sends nothing until
 * execute() or enqueue() runs it, once per Call.
 */
package com.melletor.datavis1.FireAnalysis.RestServices;

import com.melletor.datavis1.FireAnalysis.ModelClasses.BarDrilldownMapData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.GetBarDrilldownSummaryData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.GetBarSummaryData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TableData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TimelineData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FireAnalysisService {

    @GET("fireanalysis/getsummarydata")
    Call<GetBarSummaryData> getSummaryData(@Query("username") String username,
                                          @Query("token") String token,
                                          @Query("period") String period,
                                          @Query("startDate") String start,
                                          @Query("endDate") String end);

    /**
     * This takes the same parameters as getSummaryData, plus mainCategory to pick the category to
     * expand.
     */
    @GET("fireanalysis/getdrilldowndata")
    Call<GetBarDrilldownSummaryData> getSummaryDrillDownData(@Query("username") String username,
                                                             @Query("token") String token,
                                                             @Query("period") String period,
                                                             @Query("startDate") String start,
                                                             @Query("endDate") String end,
                                                             @Query("mainCategory") String mainCategory);

    /**
     * Same parameters as the drill-down call, but answered with TableData, whose summaryTableData
     * list feeds the table adapters.
     */
    @GET("fireanalysis/gettabledata")
    Call<TableData> getTableData(@Query("username") String username,
                                           @Query("token") String token,
                                           @Query("period") String period,
                                           @Query("startDate") String start,
                                           @Query("endDate") String end,
                                           @Query("mainCategory") String mainCategory);

    @GET("fireanalysis/gettimelinedata")
    Call<TimelineData> getTimelineData(@Query("username") String username,
                                       @Query("token") String token,
                                       @Query("period") String period,
                                       @Query("startDate") String start,
                                       @Query("endDate") String end);

    /**
     * This is the only endpoint that takes incidentTypeCode, and its response carries default
     * coordinates alongside the map and category lists.
     */
    @GET("fireanalysis/getmapdata")
    Call<BarDrilldownMapData> getdrilldownbarmapdata(@Query("username") String username,
                                                     @Query("token") String token,
                                                     @Query("period") String period,
                                                     @Query("startDate") String start,
                                                     @Query("endDate") String end,
                                                     @Query("mainCategory") String mainCategory,
                                                     @Query("incidentTypeCode") String incidentTypeCode);
}
