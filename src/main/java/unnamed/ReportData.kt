package unnamed

import java.io.Serializable

/**
 * 一个简单的数据类，用于保存初始报告信息。
 * 它实现了序列化接口。
 */
data class ReportData(
    var condition: Int = 0, // 报告的状态
    var equipmentNumber: String, // 该报告所关联的设备编号（例如，'D-101'）。
    var trailerNumber: String, // 该报告所关联的拖车编号。
    var tripType: Int, // trip 的类型
    var checklistName: String?, // 此报告的检查清单名称。
    var checklistId: Int?, // 此报告的检查清单 ID。
    var signatureId: String? = null,
    var odometer: Int? = null,
    var hourMeter: Int? = null,
    var milesFlag: Boolean = true,
    var createdDate: String? = null // 报告创建日期
) : Serializable
