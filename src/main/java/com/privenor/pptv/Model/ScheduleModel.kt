/*
 * Mutable time window with a type label; times start at 0, and the type starts as an empty string.
 */
package com.privenor.pptv.Model

class ScheduleModel {
    var start_time: Long = 0
    var end_time: Long = 0
    var type: String = ""
}
