#!/bin/sh
# Stand-in for a web browser, reached through xdg-open's BROWSER variable: it appends each URL it
# is given to the file named by BROWSER_LOG (default /tmp/browser-urls.txt) and fetches nothing.
echo "$1" >> "${BROWSER_LOG:-/tmp/browser-urls.txt}"
