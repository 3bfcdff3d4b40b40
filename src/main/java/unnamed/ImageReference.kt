package unnamed

/**
 * 表示 ChecklistItem 上的单个图片
 * @param localUriString 图片的本地 URI
 * @param fileId 分配给图片的文件 ID
 */
data class ImageReference(
    val localUriString: String,
    var fileId: String? = null
)
