/*
 * Opens a file through BrowserLauncher, trying the given path first and then the fallback name
 * inside the parent directory of the project file.
 */
package com.brabeza.preview;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

final class OpenDocumentAction extends AbstractAction {
   final String filePath;
   final String fallbackName;

   OpenDocumentAction(String name, String filePath, String fallbackName) {
      super(name);
      this.filePath = filePath;
      this.fallbackName = fallbackName;
   }

   public void actionPerformed(ActionEvent event) {
      try {
         File file = new File(this.filePath);
         // If neither file exists the action silently returns; an IOException from opening is also
         // ignored.
         if (!file.exists()) {
            String parent = PreviewLauncher.parentPath(SPVFrame.getProjectFile(), true);
            file = new File(parent + this.fallbackName);
            if (!file.exists()) {
               return;
            }
         }

         BrowserLauncher.open(file.getAbsolutePath());
      } catch (IOException e) {
         ;
      }

   }
}
