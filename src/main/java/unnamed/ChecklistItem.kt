package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 代表检查清单中的单个数据行。
 */
data class ChecklistItem(
    val id: Int, // 该项目的唯一标识符。
    val title: String, // 对检查项的简短标题（例如，"机油"）。
    val description: String, // 对要检查项的更详细解释。
    var status: Int? = null, // 存放所选答案的 ID。
    var note: String = "", // 与此特定项目关联的可选文本备注。
    var type: Int? = null, // 决定检查表项的类型
    var modified: Boolean = false, // 如果项目被修改，则为 true。
    var imageId: List<String>? = null, // 已上传图片的多个 FileId。
    var imageUri: List<String>? = null, // 要上传的图片的多个本地 Uri 字符串。
    var images: SnapshotStateList<ImageReference> = mutableStateListOf() // 该项目的图片列表
)
