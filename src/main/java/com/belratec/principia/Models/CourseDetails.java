package com.belratec.principia.Models;

/** Details of a course; the lesson screen only declares a list of them. */
public class CourseDetails {
}
