/*
 * Shows a locally stored PDF inside a fragment. onViewCreated reads a file name and a directory
 * from the fragment arguments. showPdfFromStorage turns them into a file Uri, and showPdfFromUri
 * passes that Uri to the pdfView widget. The view binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.ew.fleetwatcherdriverdevice.presentation.pdfviewer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ew.fleetwatcherdriverdevice.databinding.FragmentPdfViewerBinding
import com.ew.fleetwatcherdriverdevice.presentation.BaseFragment
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler
import java.io.File

class PdfViewer: BaseFragment() {
    private var _binding: FragmentPdfViewerBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPdfViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val filename = arguments?.getString("filename")
        val filePath = arguments?.getString("filePath")

        // Nothing is loaded when the filename argument is missing or empty; when it is present,
        // the filePath argument must also be present.
        if("" != filename && null != filename){
            showPdfFromStorage(filename, filePath!!)
        }
    }

    /** Loads the PDF from the given directory, or from the app's files directory when none is given */
    private fun showPdfFromStorage(filename: String, filepath: String = "") {
        var path = context?.filesDir?.absolutePath
        // A blank or whitespace-only directory falls back to the files directory, so filename
        // "a.pdf" with filepath "" resolves to "<filesDir>/a.pdf".
        if (filepath.trim() != "")
            path = filepath
        val pdfFile = File("$path/${filename}")
        val uri = Uri.fromFile(pdfFile)
        showPdfFromUri(uri)
    }

    private fun showPdfFromUri(uri: Uri) {
        val linkHandler = DefaultLinkHandler(binding.pdfView)
        // Opens at the first page with a spacing of 10 between pages, and links inside the
        // document are handled by DefaultLinkHandler.
        binding.pdfView
            .fromUri(uri)
            .defaultPage(0)
            .spacing(10)
            .linkHandler(linkHandler)
            .load()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references once the view is destroyed, so binding
        // must not be read after this point.
        _binding = null
    }
    override fun showDialogNeedPermission() {
    }
}
