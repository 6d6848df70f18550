package com.belratec.principia.JSONSchemas;

/** The reply to a lesson completion update; the app does not read its fields. */
public class LessonCompletionSchema {
}
