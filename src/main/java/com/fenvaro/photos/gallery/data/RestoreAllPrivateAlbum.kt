package com.fenvaro.photos.gallery.data
