package com.brabeza.preview;

import java.util.List;

import com.brabeza.DataEvent;
import com.brabeza.Metric;

public interface ViewListener {
   void onRefresh();

   void onClear();

   void onSelect(DataEvent event, List<DataEvent> events);

   void onLoad(List<Metric> metrics);
}
